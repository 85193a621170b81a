package com.cyrevel.wisdom.event;

public class UpdateStudyRecordsEventMessage {
}
