package com.cyrevel.wisdom.bean;

public class TopicStatisticBean {
}
