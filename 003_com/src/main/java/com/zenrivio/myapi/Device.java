/*
 * Enumerates seven device kinds, from HDMI and LAN through SD and LED.
 */
package com.zenrivio.myapi;

enum Device {
    HDMI,
    LAN,
    SPEAKER,
    WIFI,
    _3G,
    SD,
    LED
}
