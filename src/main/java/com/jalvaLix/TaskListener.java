package com.jalvaLix;

/**
 * This is a callback interface for the listener for the completion of a task.
 */
public interface TaskListener {

    //Method that is called to execute the functionality on Background Task.
    public void execute();

    // This method is used to call back and update the UI if required.
    public void updateUI();
}
