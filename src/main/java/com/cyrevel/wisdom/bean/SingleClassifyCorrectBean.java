package com.cyrevel.wisdom.bean;

public class SingleClassifyCorrectBean {
}
