package com.game.sdk.init;

class InitUtil$2$1 implements Runnable {
    private   InitUtil$2 outer;
    InitUtil$2$1(InitUtil$2 anClass) {

        this.outer = anClass;
    }
    @Override
    public void run() {
        InitUtil.sdkInit(outer.context, outer.handler, outer.callback);
    }
}
