// Stand-in for the B4A runtime (anywheresoftware.b4a), written for this project: sockets.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

/** Only the server socket's address queries are used. */
public class SocketWrapper {
    public static class ServerSocketWrapper extends AbsObjectWrapper<ServerSocket> {
        /** Opens a server socket on the port (0 = any); nothing accepts connections on it. */
        public void Initialize(BA ba, int port, String eventName) throws IOException {
            setObject(new ServerSocket(port));
        }

        public void Close() throws IOException {
            if (IsInitialized())
                getObject().close();
        }

        /** The first non-loopback IPv4 address of this machine, else "127.0.0.1". */
        public String GetMyIP() {
            return firstAddress(null);
        }

        /** The IPv4 address of a wlan interface, else "127.0.0.1". */
        public String GetMyWifiIP() {
            return firstAddress("wlan");
        }

        private static String firstAddress(String namePrefix) {
            try {
                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                if (interfaces == null)
                    return "127.0.0.1";
                for (NetworkInterface ni : Collections.list(interfaces)) {
                    if (namePrefix != null && !ni.getName().startsWith(namePrefix))
                        continue;
                    for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                        if (address instanceof Inet4Address && !address.isLoopbackAddress())
                            return address.getHostAddress();
                    }
                }
            } catch (SocketException e) {
                // no interfaces to read
            }
            return "127.0.0.1";
        }
    }
}
