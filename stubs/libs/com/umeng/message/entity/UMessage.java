/* Stand-in for the Umeng push SDK, which no registry here serves: a push service that is not there. */
package com.umeng.message.entity;

public class UMessage {
    public String custom;
}
