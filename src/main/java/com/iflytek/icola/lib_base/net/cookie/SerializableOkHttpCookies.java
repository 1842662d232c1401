/*
 * Makes an OkHttp Cookie storable through Java serialization by writing its attributes one by one
 * and rebuilding a new Cookie from them when read back.
 */
package com.iflytek.icola.lib_base.net.cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class SerializableOkHttpCookies implements Serializable {

    /**
     * Transient because Cookie is not Serializable; after deserialization this final field stays
     * null.
     */
    private final transient Cookie cookies;

    private transient Cookie clientCookies;


    public SerializableOkHttpCookies(Cookie cookies) {
        this.cookies = cookies;
    }

    /**
     * Prefers the rebuilt cookie, which exists only on deserialized instances, over the one passed
     * to the constructor.
     */
    public Cookie getCookies() {
        Cookie bestCookies = cookies;
        if (clientCookies != null) {
            bestCookies = clientCookies;
        }
        return bestCookies;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {

        // The write order here must match the reads in readObject exactly, since values are read
        // back by position.
        out.writeObject(cookies.name());
        out.writeObject(cookies.value());
        out.writeLong(cookies.expiresAt());
        out.writeObject(cookies.domain());
        out.writeObject(cookies.path());
        out.writeBoolean(cookies.secure());
        out.writeBoolean(cookies.httpOnly());
        out.writeBoolean(cookies.hostOnly());
        out.writeBoolean(cookies.persistent());


    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {

        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expireAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        // persistent flag is read but not used
        in.readBoolean();

        Cookie.Builder builder = new Cookie.Builder()
                .name(name)
                .value(value)
                .expiresAt(expireAt);
        // A host-only cookie must be rebuilt with hostOnlyDomain, otherwise it would also match
        // subdomains.
        builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
        builder = builder.path(path);
        builder = secure ? builder.secure() : builder;
        builder = httpOnly ? builder.httpOnly() : builder;
        clientCookies = builder.build();
    }
}
