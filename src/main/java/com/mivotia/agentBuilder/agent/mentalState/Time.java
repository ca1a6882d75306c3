/*
 * Wraps a java.util.Date so a point in time can be built from the current clock, from calendar
 * fields, from string fields or from an existing Date. The equals, before and after methods
 * compare the millisecond values from getTime, so two Time objects match only when they hold the
 * same instant.
 */
package com.mivotia.agentBuilder.agent.mentalState;

import java.io.Serializable;
import java.util.Date;
import java.util.GregorianCalendar;

public class Time implements java.lang.Cloneable, Serializable
{

	private Date _date;

	public Time()
	{
		this._date = new Date();	
	}

	public Time(int year, int month, int day, int hours, int minutes, int seconds)
	{
		// The month argument is 1-based, but GregorianCalendar counts months from 0, so month 3
		// becomes 2 (March); fields are read in the default time zone.
		GregorianCalendar c = new GregorianCalendar(year, month-1, day, hours, minutes, seconds);
		this._date = c.getTime();
	}

	public Time(String[] args)
	{
		// Reads args[0] to args[5] in the same order as the numeric constructor; a non-numeric
		// entry is reported on standard error instead of thrown.
		try{
			int year = Integer.parseInt(args[0]);
			int month = Integer.parseInt(args[1]);
			int day = Integer.parseInt(args[2]);
			int hours = Integer.parseInt(args[3]);
			int minutes = Integer.parseInt(args[4]);
			int seconds = Integer.parseInt(args[5]);
			GregorianCalendar c = new GregorianCalendar(year, month-1, day, hours, minutes, seconds);
			this._date = c.getTime();
		}
		catch(NumberFormatException e)
		{
			System.err.println(zkmToString(""));
		}
	}

	public Time(Date date)
	{
		// Keeps the given Date itself, so later changes to that Date show through this Time.
		this._date = date;
	}

	public String getString()
	{
		return this._date.toString();
	}

	public Long getNumber()
	{
		return new Long(this._date.getTime());
	}

	public Date getDateObject()
	{
		return this._date;
	}

	public Object clone()
	{
		// Copies the millisecond value into a new Date, so the clone shares no mutable Date with
		// this object.
		Date newDate = new Date(this._date.getTime());
		return new Time(newDate);
	}

	public boolean equals(Object x)
	{
		long xDate = ((Time)x)._date.getTime();
		long myDate = this._date.getTime();
		if(myDate == xDate)
			return true;
		else
			return false;
	}

	public boolean before(Time x)
	{
		long xDate = x._date.getTime();
		long myDate = this._date.getTime();
		return (myDate < xDate);
	}
	
	public boolean after(Time x)
	{
		long xDate = x._date.getTime();
		long myDate = this._date.getTime();
		return (myDate > xDate);
	}

	public void print()
	{
		System.out.print(this.toString());
	}

	public String toString()
	{
		return this._date.toString();
	}

	private static String zkmToString(String zkmString) {
  	char[] chars = zkmString.toCharArray();
    int len = chars.length;
    for (int i = 0; i < len; i++) {
      switch (i % 5) {
        case 0: chars[i] ^= 0x3f;
        break;
        case 1: chars[i] ^= 0x01;
        break;
        case 2: chars[i] ^= 0x53;
        break;
        case 3: chars[i] ^= 0x07;
        break;
        default: chars[i] ^= 0x54;
        break;
      }
    }
    return new String(chars);
  }

}
