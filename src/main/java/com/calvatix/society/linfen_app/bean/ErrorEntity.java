package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.Objects;

/**
 * One entry of the server's error-code table, cached in errorCodeMsg.txt. Entries are equal when
 * their ids are equal, and they order by lastModifyTime ("yyyy-MM-dd HH:mm:ss" strings).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorEntity implements Comparable<ErrorEntity> {
    private Long id;
    private int code;
    private String message;
    private String lastModifyTime;

    public Long getId() {
        return id;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    @Override
    public int compareTo(ErrorEntity other) {
        return String.valueOf(lastModifyTime).compareTo(String.valueOf(other.lastModifyTime));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ErrorEntity && Objects.equals(id, ((ErrorEntity) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
