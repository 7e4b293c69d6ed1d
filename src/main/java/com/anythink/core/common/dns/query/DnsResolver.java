/*
 * Resolves a host name against one configured DNS server. The server, query type, timeout and
 * address family are fixed at construction, and the input checks happen here. The actual query is
 * left to the subclass's doQuery. Each lookup passes a fresh TaskQueue into doQuery, and resolve
 * narrows the returned records to a few types before handing back an array.
 */
package com.anythink.core.common.dns.query;

import android.text.TextUtils;

import errors.ErrorThrower;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class DnsResolver implements Resolver {

    private final String server;
    protected final int queryType;

    protected final long timeout;
    private final int ipFamily;


    public DnsResolver(String server, int queryType, long timeout, int ipFamily) {
        this.server = server;
        this.queryType = queryType;
        // A zero or negative timeout falls back to 500, so -1 is stored as 500 while 300 is kept
        // as given.
        this.timeout = timeout <= 0 ? 500 : timeout;
        this.ipFamily = ipFamily;
    }

    /**
     * The byte argument only selects this overload. It chains to query type 53 and timeout 500,
     * and through the three-argument constructor sets ipFamily to 1.
     */
    private DnsResolver(String server, byte defaults) {
        this(server, 53, 500L);
    }

    public DnsResolver(String server, int queryType, long timeout) {
        // Defaults the address family to 1.
        this(server, queryType, timeout, 1);
    }

    private DnsResolver(String server) {
        this(server, (byte) 0);
    }

    @Override
    public DnsQuery createRequest() {
        return new DnsQuery(this.server, this.queryType, this.timeout);
    }

    @Override
    public DnsRecord[] resolve(DnsRequest request) throws IOException {
        String host = request.host;
        int ipFamily = this.ipFamily;
        // The server is checked before the host, and after either reported error the method
        // returns null without querying.
        if (TextUtils.isEmpty(this.server)) {
            ErrorThrower.throwIllegalArgumentPlain("server can not empty");
            return null;
        } else {
            if (host == null || host.isEmpty()) {
                ErrorThrower.throwIllegalArgumentPlain("host can not empty");
                return null;
            }
        }
        // A new TaskQueue per call keeps work queued by one lookup apart from any other.
        TaskQueue ctx = new TaskQueue();
        DnsResult result = doQuery(ctx, this.server, host, ipFamily);
        final List<DnsRecord> list = result.getRecords();
        if (list != null && !list.isEmpty()) {
            final ArrayList<DnsRecord> filter = new ArrayList<>();
            for (DnsRecord record : list) {
                // A record is kept when it is IPv4, IPv6, of type 5, or of a type equal to
                // ipFamily, and every other record is dropped. If nothing passes, an empty array
                // is returned rather than null.
                if (record.isIpv4() || record.type == 5 || record.isIpv6() || record.type == this.ipFamily) {
                    filter.add(record);
                }
            }
            return filter.toArray(new DnsRecord[0]);
        }
        // Reached when doQuery's result carries a null or empty record list.
        return null;
    }

    private DnsResult query(String host) throws IOException {
        int ipFamily = this.ipFamily;
        if (TextUtils.isEmpty(this.server)) {
            ErrorThrower.throwIllegalArgumentPlain("server can not empty");
        } else if (host == null || host.isEmpty()) {
            ErrorThrower.throwIllegalArgumentPlain("host can not empty");
        } else {
            TaskQueue ctx = new TaskQueue();
            return doQuery(ctx, this.server, host, ipFamily);
        }

        return null;

    }

    /**
     * Works like query, except the address family comes from the caller instead of the instance
     * field.
     */
    private DnsResult queryWithType(String host, int ipFamily) throws IOException {
        if (TextUtils.isEmpty(this.server)) {
            ErrorThrower.throwIllegalArgumentPlain("server can not empty");
        } else if (host == null || host.isEmpty()) {
            ErrorThrower.throwIllegalArgumentPlain("host can not empty");
        } else {
            TaskQueue ctx = new TaskQueue();
            return doQuery(ctx, this.server, host, ipFamily);
        }
        return null;
    }

    public abstract DnsResult doQuery(TaskQueue ctx, String server, String host, int ipFamily) throws IOException;


    /**
     * Holds Runnables for one lookup, and the concurrent queue lets tasks be added while another
     * thread iterates.
     */
    public final static class TaskQueue {

        Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();


        private void runAll() {
            // Running a task does not remove it from the queue, so a second runAll runs every task
            // again.
            for (Runnable task : tasks) {
                if (task != null) task.run();
            }
        }

        private void enqueue(Runnable task) {
            tasks.add(task);
        }

    }
}
