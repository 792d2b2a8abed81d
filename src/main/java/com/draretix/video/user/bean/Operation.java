/*
 * Mutable cover-click event with an action code, adapter position and source code; create leaves
 * source at zero.
 */
package com.draretix.video.user.bean;

public class Operation {
    public int action;
    public int position;
    public int source;
    public static Operation create(int action, int position){
        Operation operation = new Operation();
        operation.action = action;
        operation.position = position;
        return operation;
    }
}
