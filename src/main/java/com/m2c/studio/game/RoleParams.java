package com.m2c.studio.game;

import java.util.List;

/**
 * One role of the role_params asset: its quote, pitch, tempo rate and effect value lists. A list
 * the role does not use is absent (null).
 */
public final class RoleParams {
	private String name;
	private String quote;
	private int pitch;
	private int rate;
	private List<Double> distortion, distortion2, distortion3, distortion4, distortion5,
			distortion7, distortion8, distortion9, distortion10, distortion12;

	public String getName() { return name; }

	public String getQuote() { return quote; }

	public int getPitch() { return pitch; }

	public int getRate() { return rate; }

	public List<Double> getDistortion() { return distortion; }

	public List<Double> getDistortion2() { return distortion2; }

	public List<Double> getDistortion3() { return distortion3; }

	public List<Double> getDistortion4() { return distortion4; }

	public List<Double> getDistortion5() { return distortion5; }

	public List<Double> getDistortion7() { return distortion7; }

	public List<Double> getDistortion8() { return distortion8; }

	public List<Double> getDistortion9() { return distortion9; }

	public List<Double> getDistortion10() { return distortion10; }

	public List<Double> getDistortion12() { return distortion12; }
}
