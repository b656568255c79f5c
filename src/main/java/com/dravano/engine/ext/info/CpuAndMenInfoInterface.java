/*
 * Both calls take only a step label and return nothing, so no measurement comes back through this
 * contract.
 */
package com.dravano.engine.ext.info;

/**
 * CPU and memory recording steps started and ended by the engine through CpuAndMenInfoHelper.
 */
public interface CpuAndMenInfoInterface {

	void startRecord(String step);

	void endRecord(String step);
}
