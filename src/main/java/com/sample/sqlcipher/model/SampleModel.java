package com.sample.sqlcipher.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A row of the sample database: an agency with its name.
 */
@DatabaseTable
public class SampleModel {

    @DatabaseField(generatedId = true) private int id;
    @DatabaseField private String name;

    public SampleModel() {}

    public SampleModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
