package com.mivotia.agentBuilder.agent.profile;

import java.io.Serializable;

/**
 Data structure for a time.
*/
public class Time implements Serializable, Cloneable {
	
	/** String representation of time. */
	private transient String string;

	private transient int number;

	/** Month. */
    private int month = 0;
	/** Day. */
    private int day = 0;
	/** Year. */
    private int year = 0;
	/** Hour. */
    private int hour = 0;
	/** Minute. */
    private int minutes = 0;
	/** Seconds. */
    private int seconds = 0;

	/** Time type. */
    private int type = USER_DEFINED;

	/** Time type for shutdowned agent. */
	public final static int SHUTDOWN = 0;
	/** A key word for the shutdown time. */
	public final static String SHUTDOWN_KEYWORD = ""; 

	/** Time type for just-started-up agent. */
	public final static int STARTUP = 1;
	/** A key word for the startup time. */
	public final static String STARTUP_KEYWORD = ""; 

	/** Time type for user defined. */
	public final static int USER_DEFINED = 2;
	/** A key word for the user-defined. */
	public final static String USER_DEFINED_KEYWORD = "";

	/** Constructor. */
	public Time() {}
		
	/**
	 * Constructor.
	 * @param type Type of time.
	 */
	public Time(int type) {
        if(AgentProfile.mode == 0){
            if (type == Time.SHUTDOWN || type == Time.STARTUP) {
                this.type = type;

                if(AgentProfile.mode == 0){
                    return;
                }
            }
            
            System.err.println(decrypt(""));      
        }else {
            System.err.println(decrypt(""));	
        }
    }

	/**
	 * Constructor for a user-defined time.
	 * @param year Year.
	 * @param month Month.
	 * @param day Day.
	 * @param hour Hour.
	 * @param minutes Minutes.
	 * @param seconds Seconds.
	 */
	public Time(int year, int month, int day, int hour, int minutes, int seconds) {
		this.month = month;
		this.day = day;
		this.year = year;
		this.hour = hour;
		this.minutes = minutes;
		this.seconds = seconds;
		this.type = Time.USER_DEFINED;
	}

	/**
	 * Get the real time in the form suitable for the BNF format
	 * @return a string recognized by BNF.
	  */
	
	public String toBNFString() {
        if(AgentProfile.mode == 0){
            StringBuffer buffer = new StringBuffer();
            
            if(AgentProfile.mode == 0){
                if (this.type == Time.SHUTDOWN) {
                    buffer.append(decrypt(""));

                    if(AgentProfile.mode == 0){
                        return buffer.toString();
                    }
                }
            }

            if(AgentProfile.mode == 0){
                if (this.type == Time.STARTUP) {
                    buffer.append(decrypt(""));

                    if(AgentProfile.mode == 0){
                        return buffer.toString();
                    }
                }
            }
			
            buffer.append(this.year + "" 
                          + this.month + "" 
                          + this.day + "" 
                          + formatTime(this.hour) + "" 
                          + formatTime(this.minutes) + "" 
                          + formatTime(this.seconds) + " ");
            return buffer.toString();
        } else { 
            StringBuffer buffer = new StringBuffer();

            if (this.type == Time.STARTUP) {
                buffer.append(decrypt(""));
            }
			
            buffer.append(this.year + "" 
                          + this.month + "" 
                          + this.day + "" 
                          + formatTime(this.hour) + "" 
                          + formatTime(this.minutes) + "" 
                          + formatTime(this.seconds) + " ");
            return buffer.toString();
        }
    }

	/**
	 * Get the real time in the string format.
	 * @return a string representation of this time.
	 */
	public String getString() {
		return this.toString();
	}

	/**
	 * Always returns 0.
	 */
	public int getNumber() {
		return 0;
	}
	
	/**
	 * Set the type of this time.
	 * @param type New type.
	 */
	public void setType(int type) {
        if(AgentProfile.mode == 0){
            if (type == Time.USER_DEFINED
                || type == Time.STARTUP
                || type == Time.SHUTDOWN) {
                this.type = type;

                if(AgentProfile.mode == 0){
                    return;
                }
            }
		   
            System.err.println(decrypt(""));
        } else {
            if (type == Time.USER_DEFINED
                || type == Time.SHUTDOWN) {
                this.type = type;
            }
		   
            System.err.println(decrypt(""));
        }
	}

	/**
	 * Get the type of time.
	 * @return the time type.
	 */
	public int getType() {
		return this.type;
	}

	/**
	 * Set month value.
	 * @param month New month.
	 */
	public void setMonth(int month) {
		this.month = month;
	}
	
	/**
	 * Get month value.
	 * @return the month.
	 */
	public int getMonth() {
		return this.month;
	}

	/**
	 * Set day value.
	 * @param day New day.
	 */
	public void setDay(int day) {
		this.day = day;
	}
	
	/**
	 * Get day value.
	 * @return the day
	 */
	public int getDay() {
		return this.day;
	}

	/**
	 * Set year value.
	 * @param year New year.
	 */
	public void setYear(int year) {
		this.year = year;
	}
	
	/**
	 * Get year value.
	 * @return the year.
	 */
	public int getYear() {
		return this.year;
	}

	/**
	 * Set value of time for hour.
	 * @param hour New hours.
	 */
	public void setHour(int hour) {
        if(AgentProfile.mode == 0){
            if (hour < 0 || hour > 24) {
                System.err.println(new StringBuffer().append(decrypt("")).append(hour).append(decrypt("")).toString());
                return;
            } else {
                this.hour = hour;
            }
        } else {
            if (hour <= 24) {
                this.hour = hour;
            }
            System.err.println(new StringBuffer().append(decrypt("")).append(hour).append(decrypt("")).toString());
        }
    }

	/**
	 * Get value for hour.
	 * @return the hour value.
	 */
	public int getHour() {
		return this.hour;
	}

	/**
	 * Set time by minutes value.
	 * @param minutes The minutes value.
	 */
	public void setMinutes(int minutes) {
        if(AgentProfile.mode == 0){
            if (minutes < 0 || minutes > 60) {
                System.err.println(new StringBuffer().append(decrypt("")).append(minutes).append(decrypt("")).toString());
                return;
            } else {
                this.minutes = minutes;
            }
        } else {
            if (minutes <= 60) {
                this.minutes = minutes;
            }
            System.err.println(new StringBuffer().append(decrypt("")).append(minutes).append(decrypt("")).toString());
        }
    }

	/**
	 * Get minutes value.
	 * @return minutes value.
	 */
	public int getMinutes() {
		return this.minutes;
	}
	/**
	 * Set value for  seconds
	 * @param seconds Setting seconds value.
	 */
	public void setSeconds(int seconds) {
        if(AgentProfile.mode == 0){
            if (seconds < 0 || seconds > 60) {
                System.err.println(new StringBuffer().append(decrypt("")).append(seconds).append(decrypt("")).toString());
            } else {
                this.seconds = seconds;

                if (AgentProfile.mode == 0) {
                    return;
                }
            }
        } else {
            if (seconds <= 60) {
                this.seconds = seconds;
            }
            System.err.println(new StringBuffer().append(decrypt("")).append(seconds).append(decrypt("")).toString());
        }
    }

	/**
	 * Get seconds.
	 * seconds of the time.
	 */
	public int getSeconds() {
		return this.seconds;
	}
	/**
	 Return real time.
	*/
	public String toString() {
        if(AgentProfile.mode == 0){
            if (this.type == Time.SHUTDOWN) return decrypt("");
            if (this.type == Time.STARTUP) return decrypt("");

            return new String(this.month + "" + this.day + "" + this.year + " "+ formatTime(this.hour) + "" + formatTime(this.minutes) + "" + formatTime(this.seconds));
        } else {
            if (this.type == Time.SHUTDOWN) return decrypt("");
            if (this.type == Time.STARTUP) return decrypt("");

            return new String(this.month + "" + this.day + "" + this.year + " "+ formatTime(this.hour) + "" + formatTime(this.minutes) + "" + formatTime(this.seconds));
        }
    }

	/**
	 Format a time field as a string.
	 @param n the value to format.
	*/
	public String formatTime(int n) {
		String s = (String.valueOf(n));
		
		if (s.length() == 1) {
			return new StringBuffer().append("").append(s).toString();
		} else if (s.equals("")) {
			return decrypt("");
		} else {
			return s;
		}
	}

	/**
	 Compare with other time.
	 @param other the object to compare with.
	*/
	public boolean equals(Object other) {
        if(AgentProfile.mode == 0){
            if (other instanceof Time) {
                Time instance = (Time)other;

                if (this.type == instance.getType()
                    && this.month == instance.getMonth()
                    && this.day == instance.getDay()
                    && this.year == instance.getYear()
                    && this.hour == instance.getHour()
                    && this.minutes == instance.getMinutes()
                    && this.seconds == instance.getSeconds()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            if (other instanceof Time) {
                Time instance = (Time)other;

                if (this.type == instance.getType()
                    && this.month == instance.getMonth()
                    && this.day == instance.getDay()
                    && this.year == instance.getYear()
                    && this.hour == instance.getHour()
                    && this.minutes == instance.getMinutes()
                    && this.seconds == instance.getSeconds()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }
	/**
	 Clone the own information.
	 @return a cloned object.
	*/
	public Object clone() {
		Time t = null;
		try {
			t = (Time)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return t;
	}

    private static String decrypt(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0, len = chars.length; i < len; i++) {
            chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? '\u001c' : i % 5 == 1 ? '2' : i % 5 == 2 ? '?' : i % 5 == 3 ? '@' : 'A'));
        }
        return new String(chars);
    }
}
