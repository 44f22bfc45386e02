package com.adyen.threeds2.internal.collection.parameters.common;

import android.content.Context;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;
import com.adyen.threeds2.internal.collection.parameters.PermissionGuardedProvider;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import app.text.strings.StringTable;

public final class NetworkAddressProvider extends PermissionGuardedProvider {
    @Override
    public String getName() {
        return StringTable.decode(411);
    }

    @Override
    protected List<String> getRequiredPermissions() {
        // Both permissions must be declared and, from API 23, granted before any interface is
        // read.
        return Arrays.asList(StringTable.decode(412), StringTable.decode(413));
    }

    protected String getIpAddress(Context context) throws CollectionException {
        List<NetworkInterface> localInterfaces;

        try {
            localInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
        } catch (SocketException e) {
            throw new CollectionException(CollectionException.ErrorCode.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, e);
        }

        // Order the network interfaces by whether their name contains a given substring
        final String wantedName = StringTable.decode(398);
        Collections.sort(localInterfaces, new Comparator<NetworkInterface>() {
            @Override
            public int compare(NetworkInterface networkInterface, NetworkInterface anotherInterface) {
                boolean wanted = networkInterface.getName().contains(wantedName);
                boolean anotherWanted = anotherInterface.getName().contains(wantedName);
                return wanted == anotherWanted ? 0 : (wanted ? -1 : 1);
            }
        });

        // Go over the local interfaces -- ordered by sort function above -- and over their network addresses and return
        // the first one found that is not a loopback one
        for (NetworkInterface localInterface : localInterfaces) {
            List<InetAddress> localIpAddresses = Collections.list(localInterface.getInetAddresses());
            for (InetAddress localIpAddress : localIpAddresses) {
                // Loopback addresses are skipped, and the first other address of either family is
                // returned. An IPv6 address ahead of any IPv4 address is therefore the one
                // reported.
                if (!localIpAddress.isLoopbackAddress()) {
                    String localIp = localIpAddress.getHostAddress();

                    // Standard IPv4 addresses have no colon, while IPv6 have more than one
                    boolean ipv4 = localIp.indexOf(':') < 0;

                    if (ipv4) {
                        return localIp;
                    } else {
                        // IPv6 addresses should be returned without scope id (if any)
                        int delimiter = localIp.indexOf('%');
                        // For example, fe80::1%wlan0 becomes FE80::1, and an address without a
                        // scope is only upper-cased.
                        String address = delimiter < 0 ? localIp : localIp.substring(0, delimiter);
                        return address.toUpperCase(Locale.US);
                    }
                }
            }
        }

        // Reached when there are no interfaces or only loopback addresses. Nothing is returned as
        // null.
        throw new CollectionException(CollectionException.ErrorCode.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, null);
    }

    @Override
    protected Object computeValue(Context context) throws CollectionException {
        return getIpAddress(context);
    }
}
