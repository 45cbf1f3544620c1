// Stand-in for the Tencent IM SDK (V2TIM): offline push settings (the stand-in server sends no pushes).
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
}
