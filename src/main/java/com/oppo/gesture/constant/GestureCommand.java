/*
 * Command codes and the intent extra key that choose between adding and recognizing a gesture.
 */
package com.oppo.gesture.constant;

/**
 * 手势命令类
 */
public class GestureCommand {

    /** 添加手势 */
    public static final int TYPE_ADD = 1;
    /** 识别手势 */
    public static final int TYPE_RECOGINZE = 2;

    /**
     * Intent extra key whose int value is TYPE_ADD or TYPE_RECOGINZE.
     */
    public static final String COMMAND = "command";

    int commandType;
}
