package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * Stand-in for the voice service's UploadPicResp model (the project only passes it along); no fields are read.
 */
public class UploadPicResp {
}
