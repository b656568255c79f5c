/*
 * The renderer calls the service's addFrame after each engine frame it draws; observers are plain
 * java.util.Observer objects.
 */
package com.DorvaZo.sdk.service;

import java.util.Observer;

/**
 * What a client bound to DorvaZoInformationService may do: count a drawn frame and watch the
 * DorvaZoShowInformationBean published on each tick.
 */
public interface DorvaZoInformationInterface {
	void addFrame();

	void addObserver(Observer observer);
}
