/*
 * Serializable base type that persists one column: the time the instance was created.
 */
package com.calnerio.checkmob.database.config;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Date;

public class Entity implements Serializable {

    /**
     * Set at construction; DATE_LONG stores the value as epoch milliseconds.
     */
    @DatabaseField(dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
    private Date createdAt = new Date();

}
