/*
 * Holds one lazily created repository per process using double-checked locking. The volatile field
 * lets other threads see the fully built instance after the unlocked null check.
 */
package com.baidu.adt.hmi.taxihailingandroid.usercentermodule.colleagues;

public class ColleaguesRepository {
    private static volatile ColleaguesRepository instance;

    private ColleaguesRepository() {
    }

    public static ColleaguesRepository getInstance() {
        if (instance == null) {
            synchronized (ColleaguesRepository.class) {
                if (instance == null) {
                    instance = new ColleaguesRepository();
                }
            }
        }
        return instance;
    }
}
