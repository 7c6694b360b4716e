package com.google.api.services.drive.model;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for a Google Drive file's metadata (google-api-services-drive).
 */
public class File {

    private String id;
    private String name;
    private String mimeType;
    private List<String> parents;
    private Map<String, String> properties;

    public String getId() {
        return id;
    }

    public File setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public File setName(String name) {
        this.name = name;
        return this;
    }

    public String getMimeType() {
        return mimeType;
    }

    public File setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public List<String> getParents() {
        return parents;
    }

    public File setParents(List<String> parents) {
        this.parents = parents;
        return this;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public File setProperties(Map<String, String> properties) {
        this.properties = properties;
        return this;
    }
}
