/*
 * An event: an OCVItem with the start date by which CalendarParser sorts and groups it.
 */
package com.norvario.core.models;

import java.util.Date;

public class CalendarItem extends OCVItem {

    private Date startDate;

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }
}
