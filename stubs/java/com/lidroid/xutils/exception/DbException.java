// Stand-in for xUtils' DbException (com.lidroid.xutils.exception.DbException).
package com.lidroid.xutils.exception;

/** A failed database operation of DbUtils. */
public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
