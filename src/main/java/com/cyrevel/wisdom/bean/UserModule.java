package com.cyrevel.wisdom.bean;

public class UserModule {
}
