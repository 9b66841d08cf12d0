/*
 * Holds one device command definition read from a comma-separated line. A caller looks an entry up
 * by name and reads its protocol, its address and the two command strings for the off and on
 * states.
 */
package com.telridex.kirinsignage.command;

/**
 * 单个命令解析
 */
public class CommandEntry {
    private String name;
    private String protocol;   //协议类型: TCP or UDP
    private String address;    //地址 IP:Port
    private String onCommand;  // "ON"状态的命令
    private String offCommand; // "OFF"状态的命令

    public String getOffCommand() {
        return offCommand;
    }

    public String getOnCommand() {
        return onCommand;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getProtocol() {
        return protocol;
    }
    /**
     * Splits on commas without trimming fields. Fewer than five fields returns false and keeps the
     * old values, and extra fields are ignored. split drops trailing empty fields, so
     * "A,TCP,h:1,00," yields four tokens and fails.
     */
    public boolean parse(String line) {
        if (line == null || line.isEmpty()) return false;
        String[] tokens = line.split(",");

        //如果返回的元素少于5个说明这不是一条完整的终端命令定义，则不是有效的数据，直接返回false
        if (tokens.length < 5) return false;

        //             name,  protocol,  address,      offCommand, onCommand
        //           LIGHT01,TCP,192.168.1.200:4001,880000,001000
        //           LIGHT02,UDP,192.168.1.203:4002,890001,880000
        name = tokens[0];
        protocol= tokens[1];
        address = tokens[2];
        offCommand = tokens[3];
        onCommand = tokens[4];
        return true;
    }
}
