/*
 * Plain holder of two success flags, each with its message, read and written through public
 * fields.
 */
package com.tuya.smart.mistbase.devtools.service;

public class ResultModel {
    public boolean birdSuccess;
    public String birdMsg;
    public boolean dynamicreleaseSuccess;
    public String dynamicreleaseMsg;
}
