// Stand-in for TimePickerDialog's Type: which wheels the picker shows.
package com.jzxiang.pickerview.data;

public enum Type { YEAR_MONTH_DAY }
