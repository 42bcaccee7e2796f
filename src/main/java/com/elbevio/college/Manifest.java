package com.elbevio.college;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest { 
    /**
     * Permission names must match this exact string wherever they are checked.
     */
    public static final class permission {
        public static final String college = "getui.permission.GetuiService.com.xes.college";
    }
}
