package com.norvario.core.models;

/**
 * A day's heading in a list of events; its title is the day.
 */
public class HeaderItem extends CalendarItem {
}
