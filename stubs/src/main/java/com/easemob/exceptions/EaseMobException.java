// Stand-in for the easemob 2.x IM SDK (not served by a registry): its checked exception.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    public EaseMobException(String message) {
        super(message);
    }
}
