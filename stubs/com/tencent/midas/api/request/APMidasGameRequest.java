// Stand-in for the Tencent Midas payment SDK (a game-coin payment).
package com.tencent.midas.api.request;

public class APMidasGameRequest extends APMidasBaseRequest {
}
