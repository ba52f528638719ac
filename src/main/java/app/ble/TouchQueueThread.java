/*
 * A worker thread that drains the control manager's touchQueue. Each non-empty touch packet is
 * copied into one reused 500-byte buffer. The buffer goes to doTouchFloating when primaryView is
 * set, and to doTouch otherwise.
 */
package app.ble;

import com.beltenor.omnienjoy.base.manager.SysControlManage;

import java.nio.ByteBuffer;

public final class TouchQueueThread extends Thread {
    public final SysControlManage manager;
    public final ByteBuffer buffer = ByteBuffer.allocate(500);
    public byte[] lastTouch = null;

    public TouchQueueThread(final SysControlManage manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void run() {
        super.run();
        // 用于标志 线程是否销毁
        manager.destroyed = false;

        // The loop ends when destroyed is set, or when take() throws, which also ends the thread.
        while (!manager.destroyed) {
            // 取出一个
            try {
                lastTouch = manager.touchQueue.take();
            } catch (Exception e) {
                break;
            }

            // 没有内容，继续去取
            if (lastTouch == null || lastTouch.length == 0)
                continue;

            // A packet longer than 500 bytes makes put throw BufferOverflowException. The empty
            // catch drops that packet, just as it drops any exception from the touch handlers, and
            // the loop goes on.
            try {
                // 第一步：重置
                buffer.clear();
                // 第二步：写入数据
                buffer.put(lastTouch);
                // 第三步: 切换为读状态
                buffer.flip();
                if (manager.primaryView != null) {
                    manager.doTouchFloating(buffer);
                }
                else{
                    manager.doTouch(buffer);
                }

            } catch (Exception e) {
            }
        }
    }
}
