package com.taltevel.helper;

public class PlatformState1 {

}
