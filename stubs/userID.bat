#!/bin/sh
# Stand-in for the command that asks the device for a package's user id: prints the package's
# userId=NNNNN line, as the device would, from packages.list kept beside it (package and uid a
# line); prints nothing for an unknown package.
# Usage: userID.bat <package>
awk -v package="$1" '$1 == package { print "    userId=" $2 }' "$(dirname "$0")/packages.list"
