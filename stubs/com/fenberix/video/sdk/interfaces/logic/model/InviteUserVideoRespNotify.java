package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * Stand-in for the voice service's InviteUserVideoRespNotify model (the project only passes it along); no fields are read.
 */
public class InviteUserVideoRespNotify {
}
