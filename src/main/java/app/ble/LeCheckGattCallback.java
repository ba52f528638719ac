package app.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothProfile;

import com.beltenor.common.Logger2;
import com.beltenor.omnienjoy.base.ble.LeCheckPairServer;

/**
 * GATT server callback of LeCheckPairServer: keeps the connected peer and answers its reads of the
 * encrypted characteristic (a read the peer can only make once paired).
 */
public final class LeCheckGattCallback extends BluetoothGattServerCallback {

    @Override
    public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
        Logger2.d("LeCheckHidServer", "onConnectionStateChange " + device + " status:" + status + " newState:" + newState);
        LeCheckPairServer.INSTANCE.setConnectedDevice(newState == BluetoothProfile.STATE_CONNECTED ? device : null);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset,
                                            BluetoothGattCharacteristic characteristic) {
        BluetoothGattServer server = LeCheckPairServer.INSTANCE.getGattServer();
        if (server != null) {
            byte[] value = characteristic.getValue() == null ? new byte[0] : characteristic.getValue();
            server.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onDescriptorWriteRequest(BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor,
                                         boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        BluetoothGattServer server = LeCheckPairServer.INSTANCE.getGattServer();
        if (responseNeeded && server != null) {
            server.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value);
        }
    }
}
