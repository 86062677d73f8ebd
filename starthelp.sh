#!/bin/sh
# Opens a help page of the console in the desktop's browser. Utils.HelpContext runs it from the
# program's working directory as
#   ./starthelp.sh <help directory> <page>            (docs/MSM_MR_help/..., docs/MSM_IR_help/...)
#   ./starthelp.sh <help directory> msmHELP.htm <page>  (the contents page)
# The help pages are resources of the build, so they are looked for in the working directory
# first, then in the build output and the source tree.
dir="$1"
page="$2"
for base in . target/classes src/main/resources; do
    for sub in "$dir" "$dir/Languages/en"; do
        if [ -f "$base/$sub/$page" ]; then
            file="$base/$sub/$page"
            for viewer in xdg-open sensible-browser x-www-browser firefox; do
                if command -v "$viewer" >/dev/null 2>&1; then
                    exec "$viewer" "$file"
                fi
            done
            echo "No browser found to show $file" >&2
            exit 1
        fi
    done
done
echo "Help page $dir/$page not found" >&2
exit 1
