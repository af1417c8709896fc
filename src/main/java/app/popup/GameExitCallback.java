package app.popup;

///退出游戏回调监听
public interface GameExitCallback {

    //点击游戏图标返回
    default void onIconClick() {
    }

    //取消按钮返回
    default void onCancel() {
    }

    //确认按钮返回
    void onConfirm();
}
