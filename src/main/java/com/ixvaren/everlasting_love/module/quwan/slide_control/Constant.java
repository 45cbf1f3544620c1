/*
 * Shared static values: a thread start/end flag pair and a far/near distance pair.
 */
package com.ixvaren.everlasting_love.module.quwan.slide_control;

public class Constant {
	
	public static int THREAD_START = 1;
	public static int THREAD_END = 0;
	
	// 线条距离镜头的远距离、近距离 
	public static float FAR_DISTANCE = 50f;
	public static float NEAR_DISTANCE = 2f;
}
