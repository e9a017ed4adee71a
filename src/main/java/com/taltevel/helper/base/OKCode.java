package com.taltevel.helper.base;

/**
 * 回调常量
 */
public class OKCode {

    /**
     * 失败，返回码-1
     */
    public static final int FAILED = -1;
    /**
     * 成功，返回码1
     */
    public static final int SUCCESS = 1;// 初始化成功，login成功，支付成功等
    /**
     * 取消，返回码2
     */
    public static final int CANCEL = 2;
    /**
     * 无网络
     */
    public static final int INVISIBLE_NetWork = -101;
}
