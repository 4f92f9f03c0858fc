package com.evdafen.app.bean;

import java.io.Serializable;

public class PkItem implements Serializable {
    /**
     * 排名
     */
    public int group;

    /**
     * 店铺名称
     */
    public String shopName;

    /**
     * 奖品
     */
    public String prize;

    /**
     * 胜利0<br/>
     * 失败2<br/>
     * 平手1 <br/>
     * 暂无3
     */
    public int status;
}
