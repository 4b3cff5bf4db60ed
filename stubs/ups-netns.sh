#!/usr/bin/env bash
# Runs the UPS stand-in (stubs/UpsStandIn.java, a stand-in for the device) on an address of its
# own: a network namespace "ups" joined to this machine by a veth pair, 10.47.0.1 here and
# 10.47.0.2 there. The app holds UDP 2601 on this machine. Needs root. Arguments go to the stand-in.
set -eu
here=$(cd "$(dirname "$0")" && pwd)
cleanup() { ip link del ups0 2>/dev/null || true; ip netns del ups 2>/dev/null || true; }
cleanup
trap cleanup EXIT
ip netns add ups
ip link add ups0 type veth peer name ups1 netns ups
ip addr add 10.47.0.1/30 dev ups0
ip link set ups0 up
ip netns exec ups ip addr add 10.47.0.2/30 dev ups1
ip netns exec ups ip link set ups1 up
ip netns exec ups ip link set lo up
ip netns exec ups java "$here/UpsStandIn.java" "$@"
