// Stand-in for the Tencent MSDK (a location answer; the project reads none of its fields).
package com.tencent.msdk.api;

public class LocationRet {
}
