package com.telridex.kirinsignage.busstop.hengwu;

/**
 * Text content of a bus-stop LED area (mode 0 text); the packet layout is TextContent's.
 */
public class BusStopPacket extends TextContent {
}
