/*
 * A single-method contract whose only argument is an int id identifying the caller's request.
 */
package com.dravano.engine.ext.dt;

/**
 * Deletes the project's files; the end is reported to the engine's callbackId.
 */
public interface DeteleFileInterface {

	void MobiMiragecyDeleteFile(int callbackId);
}
