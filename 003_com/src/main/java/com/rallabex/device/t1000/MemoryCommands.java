package com.rallabex.device.t1000;

/**
 * 内存指令
 *
 */
public final class MemoryCommands {
    /**
     * 构建写内存指令
     *
     * @param targetAddr 内存地址
     * @param dataLength 数据长度
     * @return bytes
     */
    public static byte[] buildMemoryCmd(int targetAddr, int dataLength) {
        return T1000Core.getCmd(4, new int[]{targetAddr, dataLength});
    }
}
