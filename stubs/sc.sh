#!/bin/sh
# Stand-in for the device screenshot script: instead of capturing the phone's screen it writes
# the placeholder screenshot.png kept beside it as <dumppath>/<name>.png.
# Usage: sc.sh <name> <dumppath>
cp "$(dirname "$0")/screenshot.png" "$2/$1.png"
