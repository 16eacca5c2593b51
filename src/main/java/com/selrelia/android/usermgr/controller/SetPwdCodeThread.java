/*
 * Worker thread that sends the user id, password and code through INetUserMgrImpl's setPwdCode,
 * with a SetPwdCodeListener bound to this thread receiving the reply.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.model.INetUserMgrImpl;

class SetPwdCodeThread extends Thread {
    private final String userId;
    private final String password;
    private final String code;
    /**
     * Read by the listener to look up the controller.
     */
    final SocketGetOutTask task;

    SetPwdCodeThread(SocketGetOutTask task, String userId, String password, String code) {
        this.task = task;
        this.userId = userId;
        this.password = password;
        this.code = code;
    }

    @Override
    public void run() {
        INetUserMgrImpl.getInstance(SocketGetOutTask.getController(task).mContext).setPwdCode(userId, password, code, new SetPwdCodeListener(this));
    }
}
