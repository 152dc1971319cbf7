// Stand-in for the ZendeNo GUI, which can't be had here: the other end of the IDE protocol. Started with the
// arguments of SocketProfilerConnection.getZendeNoArguments (-ide port max min), it connects to the IDE's port,
// negotiates through the project's own connection, prints the IDE's capabilities and then each command it reads.

import com.zendeno.integrations.b.ConnectionConfig;
import com.zendeno.integrations.b.SocketProfilerConnection;
import com.zendeno.integrations.commands.Command;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Arrays;

public class ZendeNoGui {
    public static void main(String[] args) throws Exception {
        SocketProfilerConnection connection =
            new SocketProfilerConnection(new ConnectionConfig(), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(args[1]))) {
            System.out.println("ZendeNo: " + connection.initFromZendeNo(socket));
            for (Command command = connection.readCommand(); command != null; command = connection.readCommand()) {
                System.out.println("ZendeNo: " + describe(command));
            }
        } catch (Exception e) {
            System.out.println("ZendeNo: connection closed (" + e.getMessage() + ")");
        }
    }

    private static String describe(Object command) throws IllegalAccessException {
        StringBuilder text = new StringBuilder(command.getClass().getSimpleName());
        for (Class<?> c = command.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                Object value = field.get(command);
                text.append(' ').append(field.getName()).append('=')
                    .append(value instanceof Object[] ? Arrays.toString((Object[]) value) : String.valueOf(value));
            }
        }
        return text.toString();
    }
}
