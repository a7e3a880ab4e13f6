/*
 * Declares the one method through which an implementing type supplies the name that sorting code
 * compares.
 */
package com.dalvofen.jianyang.model;

public interface ISort {
    /**
     * @return 用于排序的名称
     */
    String getSortName();
}
