/*
 * Value for one cycle day, holding its week number, its day number within the cycle and its
 * position within that week. The ovulation flag starts false and can only be turned on, never
 * cleared.
 */
package com.zenlevia.base;

public class CycleInfo {
	private int weekNumber;
	private int cycleDayNumber;
	private int cycleDayOfWeek;
	private boolean isOvulationDay;
	
	public CycleInfo(int theWeekNumber, int theCycleDayNumber, int theDayOfWeek) {
		this.weekNumber = theWeekNumber;
		this.cycleDayNumber = theCycleDayNumber;
		this.cycleDayOfWeek = theDayOfWeek;
		this.isOvulationDay = false;
	}
	
	public int getWeekNumber() {
		return weekNumber;
	}

	public int getCycleDayNumber() {
		return cycleDayNumber;
	}

	public int getCycleDayOfWeek() {
		return cycleDayOfWeek;
	}

	public void setAsOvulationDay() {
		this.isOvulationDay = true;
	}
	
	public boolean isOvulationDay() {
		return isOvulationDay;
	}

}
