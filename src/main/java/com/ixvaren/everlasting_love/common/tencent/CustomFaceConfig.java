package com.ixvaren.everlasting_love.common.tencent;

/**
 * Custom emoji groups for the chat input (none are set: ConfigHelper installs null).
 */
public class CustomFaceConfig {
}
